/*
 * Serializable record for one study category: numeric ID, parent ID and sort ID, plus a name, an
 * image path and an add time, all kept as strings.
 */
package com.teldatia.android.entity;

import java.io.Serializable;

public class StudyType implements Serializable{
	/**
	 * Fixed serialization version; changing it stops earlier serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = 134556346L;
    /**
     * The int fields ID, ParentID and SortID read as 0 until set, so a real 0 looks the same as a
     * value that was never set.
     */
    private int ID;
    private String TypeName;
    private String ImagePath;
    private int ParentID;
    private int SortID;
    private String AddTime;

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getID() {
        return ID;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setParentID(int ParentID) {
        this.ParentID = ParentID;
    }

    public int getParentID() {
        return ParentID;
    }

    public void setSortID(int SortID) {
        this.SortID = SortID;
    }

    public int getSortID() {
        return SortID;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getAddTime() {
        return AddTime;
    }
}
