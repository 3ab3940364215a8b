// Stand-in for Phenotype's a flag class (the first commit's app/flags holds renamed Play-services flag code), which no registry serves under the name the first commit uses: the first commit does not name its flag, so it answers the
// usual default, off.
package app.flags;

final class DefaultFlags implements FlagsImpl {
    @Override
    public boolean isEnabled() {
        return false;
    }
}
