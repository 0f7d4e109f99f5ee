/*
 * A numbered section of kaiwas mapped by Gson from JSON. kaiwas stays null rather than empty when
 * the "kaiwas" key is missing, so callers must check it.
 */
package obdalor.jpshadowing.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Section
{

    @SerializedName ("number")
    @Expose private int number;
    @SerializedName ("kaiwas")
    @Expose private List<Kaiwa> kaiwas = null;

    public List<Kaiwa> getKaiwas ()
    {
        return kaiwas;
    }

    public int getNumber ()
    {
        return number;
    }

    public void setKaiwas (List<Kaiwa> kaiwas)
    {
        this.kaiwas = kaiwas;
    }

    public void setNumber (int number)
    {
        this.number = number;
    }

}
