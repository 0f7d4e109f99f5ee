/*
 * Gson model of one conversation from the bundled JSON, each field under its @SerializedName key
 * and marked @Expose. Only getters are offered, so the values set at parsing are the ones callers
 * see.
 */
package obdalor.jpshadowing.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One conversation. audioFile is the name of its audio in the files folder, as
 * AppSettings.kaiwaFileName gives it.
 */
public class Kaiwa
{

    @SerializedName ("number")
    @Expose private int number;
    @SerializedName ("name")
    @Expose private String name;
    @SerializedName ("audioFile")
    @Expose private String audioFile;
    @SerializedName ("paragraphs")
    @Expose private List<Paragraph> paragraphs = null;

    public int getNumber ()
    {
        return number;
    }

    public String getName ()
    {
        return name;
    }

    public String getAudioFile ()
    {
        return audioFile;
    }

    public List<Paragraph> getParagraphs ()
    {
        return paragraphs;
    }

}
