/*
 * Holds whether translations are shown, posting the stored setting once at construction; postValue
 * delivers it to observers on the main thread later, not at once.
 */
package app.translation;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kana.AppSettings;

public class TranslationViewModel extends ViewModel {

    public MutableLiveData<Boolean> showTranslate = new MutableLiveData<>();

    public TranslationViewModel() {
        // The flag is read once from stored settings; later changes need a new post.
        showTranslate.postValue(AppSettings.isShowTranslate());
    }
}
