/*
 * Gson model of one unit from the bundled JSON, each field under its @SerializedName key and
 * marked @Expose. Only getters are offered, so the values set at parsing are the ones callers see.
 */
package obdalor.jpshadowing.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One unit of the bundled data. background is the file name of the unit's image in the files
 * folder, e.g. "unit1.png".
 */
public class Unit
{

    @SerializedName ("number")
    @Expose private int number;
    @SerializedName ("name")
    @Expose private String name;
    @SerializedName ("background")
    @Expose private String background;
    @SerializedName ("sections")
    @Expose private List<Section> sections = null;

    public int getNumber ()
    {
        return number;
    }

    public String getName ()
    {
        return name;
    }

    public String getBackground ()
    {
        return background;
    }

    public List<Section> getSections ()
    {
        return sections;
    }

}
