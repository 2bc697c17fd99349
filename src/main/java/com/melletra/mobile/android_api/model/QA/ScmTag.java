/*
 * Describes one tag definition as Gson maps it from JSON: flags, two ordering numbers, a key, a
 * name, type strings and an optional list of ScmTagOption choices. Each field is filled only from
 * its @SerializedName key, and an absent key leaves false, 0 or null. The getters and setters only
 * read and write the fields, with no checks.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * SCM record tag model
 */
public class ScmTag {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("is_archived")
    @Expose
    private boolean isArchived;
    @SerializedName("is_lu")
    @Expose
    private boolean isLu;
    @SerializedName("is_public")
    @Expose
    private boolean isPublic;
    @SerializedName("is_required")
    @Expose
    private boolean isRequired;
    @SerializedName("key")
    @Expose
    private String key;
    /**
     * Kept apart from position, so a tag carries two separate orderings; both read 0 when their
     * key is absent, which can't be told apart from a real 0.
     */
    @SerializedName("lu_position")
    @Expose
    private int luPosition;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The explicit null matches the default, so a tag with no options key, or with options set to
     * null, yields null rather than an empty list; callers looping over getOptions must check for
     * null first.
     */
    @SerializedName("options")
    @Expose
    private List<ScmTagOption> options = null;
    @SerializedName("position")
    @Expose
    private int position;
    /**
     * type and ui_type stay as raw strings with no validation, so any value the server sends is
     * accepted.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("ui_type")
    @Expose
    private String uiType;

    public int getId() {
        return id;
    }

    public boolean getIsArchived() {
        return isArchived;
    }

    public boolean getIsLu() {
        return isLu;
    }

    public boolean getIsPublic() {
        return isPublic;
    }

    public boolean getIsRequired() {
        return isRequired;
    }

    public String getKey() {
        return key;
    }

    public int getLuPosition() {
        return luPosition;
    }

    public String getName() {
        return name;
    }

    public List<ScmTagOption> getOptions() {
        return options;
    }

    public int getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    public String getUiType() {
        return uiType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsArchived(boolean isArchived) {
        this.isArchived = isArchived;
    }

    public void setIsLu(boolean isLu) {
        this.isLu = isLu;
    }

    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public void setIsRequired(boolean isRequired) {
        this.isRequired = isRequired;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLuPosition(int luPosition) {
        this.luPosition = luPosition;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptions(List<ScmTagOption> options) {
        this.options = options;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

}
