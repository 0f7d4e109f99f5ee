/*
 * Exposes whether hiragana should be shown, posting the stored setting once when the view model is
 * created.
 */
package app.ads;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kana.AppSettings;

public class AdsViewModel extends ViewModel {

    public MutableLiveData<Boolean> showHiragana = new MutableLiveData<>();

    public AdsViewModel() {
        showHiragana.postValue(AppSettings.isShowHiragana());
    }
}
