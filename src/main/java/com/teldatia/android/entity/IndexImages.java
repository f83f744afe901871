/*
 * Holds a position, image URL, title, target and int id for one image, each with a plain getter
 * and setter.
 */
package com.teldatia.android.entity;

public class IndexImages
{

    /**
     * Position is an int defaulting to 0. Nothing here orders entries by it, so any sorting is
     * left to the caller.
     */
    private int Position;

    private String ImageUrl;

    private String Title;

    private String Target;

    private int Id;

    public void setPosition(int Position)
    {
        this.Position = Position;
    }
    public int getPosition()
    {
        return this.Position;
    }

    public void setImageUrl(String ImageUrl)
    {
        this.ImageUrl = ImageUrl;
    }
    public String getImageUrl()
    {
        return this.ImageUrl;
    }

    public void setTitle(String Title)
    {
        this.Title = Title;
    }
    public String getTitle()
    {
        return this.Title;
    }

    public void setTarget(String Target)
    {
        this.Target = Target;
    }
    public String getTarget()
    {
        return this.Target;
    }

    public void setId(int Id)
    {
        this.Id = Id;
    }
    public int getId()
    {
        return this.Id;
    }

}
