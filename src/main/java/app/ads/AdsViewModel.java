package app.ads;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kana.AppSettings;

public class AdsViewModel extends ViewModel {

    public MutableLiveData<Boolean> adFree = new MutableLiveData<>();

    public AdsViewModel() {
        // The flag is read once from stored settings; later changes need a new post.
        adFree.postValue(AppSettings.isShowHiragana());
    }
}
