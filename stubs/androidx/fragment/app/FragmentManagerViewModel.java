// Stand-in for androidx.fragment's view model of a fragment manager.
package androidx.fragment.app;

import androidx.lifecycle.ViewModel;

public final class FragmentManagerViewModel extends ViewModel {
    /**
     * The flag is dropped here, unlike androidx, which keeps it.
     */
    public FragmentManagerViewModel(boolean stateAutomaticallySaved) {
    }
}
