/*
 * Builds the kuromoji tokenizer off the caller's thread and stores it in the given
 * ContentRepository. run uses FilesDirBuilder in normal mode, which loads the dictionaries from
 * the app's files directory instead of the class path. If a dictionary can't be read, building
 * throws, run ends without assigning anything, and the repository's tokenizer stays null.
 */
package app.tokenizer;

import com.atilika.kuromoji.TokenizerBase;
import com.atilika.kuromoji.dict.CharacterDefinitions;
import com.atilika.kuromoji.dict.ConnectionCosts;
import com.atilika.kuromoji.dict.InsertedDictionary;
import com.atilika.kuromoji.dict.TokenInfoDictionary;
import com.atilika.kuromoji.dict.UnknownDictionary;
import com.atilika.kuromoji.ipadic.Tokenizer;
import com.atilika.kuromoji.trie.DoubleArrayTrie;
import com.atilika.kuromoji.util.ResourceResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import obdalor.jpshadowing.App;

public final class TokenizerInitializer implements Runnable {
    public final ContentRepository repository;

    public final void run() {
        Tokenizer.Builder builder = (new FilesDirBuilder(App.getAppContext().getFilesDir())).mode(TokenizerBase.Mode.NORMAL);
        // Assigned only after the build succeeds, so the repository never holds a partly built
        // tokenizer.
        repository.tokenizer = builder.build();
    }

    public TokenizerInitializer(ContentRepository repository) {
        this.repository = repository;
    }

    /**
     * The library's builder, loading its dictionaries as the library does but from a folder
     * instead of the class path.
     */
    public static final class FilesDirBuilder extends Tokenizer.Builder {
        public final File folder;

        public FilesDirBuilder(File folder) {
            this.folder = folder;
        }

        @Override
        protected void loadDictionaries() {
            // The library's default penalties: kanji length threshold 2 and penalty 3000, other
            // length threshold 7 and penalty 1700.
            penalties = new ArrayList<>(Arrays.asList(2, 3000, 7, 1700));
            // Each resource name the library asks for is opened as a file of that name directly
            // inside folder.
            resolver = new ResourceResolver() {
                @Override
                public InputStream resolve(String resourceName) throws IOException {
                    return new FileInputStream(new File(folder, resourceName));
                }
            };
            try {
                doubleArrayTrie = DoubleArrayTrie.newInstance(resolver);
                connectionCosts = ConnectionCosts.newInstance(resolver);
                tokenInfoDictionary = TokenInfoDictionary.newInstance(resolver);
                characterDefinitions = CharacterDefinitions.newInstance(resolver);
                // Created after characterDefinitions because it takes them as an argument;
                // totalFeatures is inherited from the library's builder.
                unknownDictionary = UnknownDictionary.newInstance(resolver, characterDefinitions, totalFeatures);
                insertedDictionary = new InsertedDictionary(totalFeatures);
            } catch (IOException e) {
                // Wrapped because the overridden method declares no checked exceptions; the
                // failure ends the build, and with it run.
                throw new RuntimeException("Could not load dictionaries.", e);
            }
        }
    }
}
