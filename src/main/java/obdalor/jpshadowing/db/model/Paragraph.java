/*
 * Holds one timed line of text and its three translations, as Gson maps them from the JSON keys
 * named in @SerializedName, with plain getters and setters. A missing key leaves startTime at 0
 * and the strings null. @Expose matters only to a Gson set to exclude fields without it; the plain
 * new Gson() in App fills all fields anyway.
 */
package obdalor.jpshadowing.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Paragraph
{
    @SerializedName ("startTime")
    @Expose private long startTime;
    @SerializedName ("text")
    @Expose private String text;
    @SerializedName ("translateEng")
    @Expose private String translateEng;
    @SerializedName ("translateInd")
    @Expose private String translateInd;
    @SerializedName ("translateVi")
    @Expose private String translateVi;

    public long getStartTime ()
    {
        return startTime;
    }

    public String getText ()
    {
        return text;
    }

    public String getTranslateEng ()
    {
        return translateEng;
    }

    public String getTranslateInd ()
    {
        return translateInd;
    }

    public String getTranslateVi ()
    {
        return translateVi;
    }

    public void setStartTime (long startTime)
    {
        this.startTime = startTime;
    }

    public void setText (String text)
    {
        this.text = text;
    }

    public void setTranslateEng (String translateEng)
    {
        this.translateEng = translateEng;
    }

    public void setTranslateInd (String translateInd)
    {
        this.translateInd = translateInd;
    }

    public void setTranslateVi (String translateVi)
    {
        this.translateVi = translateVi;
    }


}
