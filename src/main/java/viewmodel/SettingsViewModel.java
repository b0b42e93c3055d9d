/*
 * Holds the settings screen's UI state as LiveData for observers to read. This covers the fragment
 * shown, banner visibility, rationale and permission flags, update availability, an
 * activity-result event, the title and the consent state. Each setter stores its value with
 * setValue, so calls must come from the main thread. The click counter is the one value worked out
 * here rather than set directly.
 */
package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import model.ConsentState;
import model.ActivityResultEvent;

public class SettingsViewModel extends ViewModel {

    /**
     * Each field is exposed read-only through a LiveData getter, so only this class's methods
     * change the values.
     */
    private final MutableLiveData<String> currentFragment = new MutableLiveData<>();
    /**
     * Until a value is first set, these LiveData hold null, and observers see null rather than
     * false.
     */
    private final MutableLiveData<Boolean> showBanner = new MutableLiveData<>();
    private final MutableLiveData<Integer> clickCount = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showLocationRationale = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showStorageRationale = new MutableLiveData<>();
    private final MutableLiveData<Boolean> locationGranted = new MutableLiveData<>();
    private final MutableLiveData<Boolean> storageGranted = new MutableLiveData<>();
    private final MutableLiveData<Boolean> updateAvailable = new MutableLiveData<>();
    /**
     * As LiveData, the last event is handed again to each new observer, for example after the
     * screen is recreated.
     */
    private final MutableLiveData<ActivityResultEvent> activityResult = new MutableLiveData<>();
    private final MutableLiveData<String> title = new MutableLiveData<>();
    private final MutableLiveData<ConsentState> consentState = new MutableLiveData<>();

    public LiveData<String> getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(String value) {
        currentFragment.setValue(value);
    }

    public LiveData<Boolean> getShowBanner() {
        return showBanner;
    }

    public void setShowBanner(boolean value) {
        showBanner.setValue(value);
    }

    public LiveData<Integer> getClickCount() {
        return clickCount;
    }

    // Called before each navigation from home: counts the clicks that pace the interstitial
    public void reset() {
        // A value that was never set counts as 0, so the first call stores 1; each later call adds
        // one, giving 2, 3 and so on.
        Integer count = clickCount.getValue();
        clickCount.setValue(count == null ? 1 : count + 1);
    }

    public LiveData<Boolean> getShowLocationRationale() {
        return showLocationRationale;
    }

    public void setShowLocationRationale(boolean value) {
        showLocationRationale.setValue(value);
    }

    public LiveData<Boolean> getShowStorageRationale() {
        return showStorageRationale;
    }

    public void setShowStorageRationale(boolean value) {
        showStorageRationale.setValue(value);
    }

    public LiveData<Boolean> getLocationGranted() {
        return locationGranted;
    }

    public void setLocationGranted(boolean value) {
        locationGranted.setValue(value);
    }

    public LiveData<Boolean> getStorageGranted() {
        return storageGranted;
    }

    public void setStorageGranted(boolean value) {
        storageGranted.setValue(value);
    }

    public LiveData<Boolean> getUpdateAvailable() {
        return updateAvailable;
    }

    public void setUpdateAvailable(boolean value) {
        updateAvailable.setValue(value);
    }

    public LiveData<ActivityResultEvent> getActivityResult() {
        return activityResult;
    }

    public void setActivityResult(ActivityResultEvent value) {
        activityResult.setValue(value);
    }

    public void setTitle(String value) {
        title.setValue(value);
    }

    public LiveData<ConsentState> getConsentState() {
        return consentState;
    }

    /**
     * This only sets the in-memory LiveData, so the value lasts as long as this ViewModel does.
     */
    public void saveConsentState(ConsentState value) {
        consentState.setValue(value);
    }
}
