package app.tokenizer;

import com.atilika.kuromoji.TokenizerBase;
import com.atilika.kuromoji.ipadic.Tokenizer;

import obdalor.jpshadowing.App;

/**
 * Builds the tokenizer off the calling thread. The repository's tokenizer stays null until this
 * finishes.
 */
public final class TokenizerInitializer implements Runnable {
    public final ContentRepository repository;

    public final void run() {
        ContentRepository target = this.repository;
        // Dictionary data is read from the app files directory, so its files must already be
        // extracted there.
        Tokenizer.Builder builder = (new Tokenizer.Builder(App.getAppContext().getFilesDir())).mode(TokenizerBase.Mode.NORMAL);
        target.tokenizer = builder.build();
    }

    public TokenizerInitializer(ContentRepository repository) {
        this.repository = repository;
    }
}
