/*
 * Captures the generic type ArrayList<Unit> for Gson, which needs a TypeToken subclass to keep the
 * element type at runtime.
 */
package app.tokenizer;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import obdalor.jpshadowing.db.model.Unit;

public class UnitListTypeToken extends TypeToken<ArrayList<Unit>> {
    public UnitListTypeToken(ContentRepository repository) {
    }
}
