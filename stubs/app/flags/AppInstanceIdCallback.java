// Stand-in for the measurement library's result receiver (the first commit's app/flags holds renamed analytics tasks), which no registry serves under the name the first commit uses.
package app.flags;

import android.os.Bundle;

interface AppInstanceIdCallback {
    void onResult(Bundle result);
}
