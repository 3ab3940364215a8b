// Stand-in for Phenotype's the flag cache of the content provider (the first commit's app/flags holds renamed Play-services flag code), which no registry serves under the name the first commit uses: set when the provider reports a change.
package app.flags;

import java.util.concurrent.atomic.AtomicBoolean;

final class ContentFlagCache {
    static final AtomicBoolean changed = new AtomicBoolean();
}
