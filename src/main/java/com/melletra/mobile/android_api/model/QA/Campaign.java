/*
 * Models a campaign for Gson, with nested consumer and scm option objects, product names and a
 * free-form ste_tasks object, and lets instances pass through Java serialization. writeObject and
 * readObject must stay in step: after the default fields, they write and read exactly one extra
 * object, the ste_tasks JSON text or null.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class Campaign implements Serializable {
    @SerializedName("company")
    @Expose
    private int company;
    @SerializedName("consumer_options")
    @Expose
    private ConsumerOptions consumerOptions;
    @SerializedName("creation_date")
    @Expose
    private String creationDate;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("is_archived")
    @Expose
    private boolean isArchived;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("product_count")
    @Expose
    private int productCount;
    /**
     * Stays null when the key is absent. productCount is a separate field and is never checked
     * against this list's size.
     */
    @SerializedName("product_names")
    @Expose
    private List<String> productNames = null;
    @SerializedName("scm_options")
    @Expose
    private ScmOptions scmOptions;
    /**
     * Kept as a raw Gson JsonObject, so any shape is accepted. JsonObject does not implement
     * java.io.Serializable, so Java serialization writes this field as its JSON text instead.
     */
    @SerializedName("ste_tasks")
    @Expose
    private JsonObject steTasks;

    public int getCompany() {
        return company;
    }

    public ConsumerOptions getConsumerOptions() {
        return consumerOptions;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public boolean getIsArchived() {
        return isArchived;
    }

    public String getName() {
        return name;
    }

    public int getProductCount() {
        return productCount;
    }

    public List<String> getProductNames() {
        return productNames;
    }

    public ScmOptions getScmOptions() {
        return scmOptions;
    }

    public JsonObject getSteTasks() {
        return steTasks;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public void setConsumerOptions(ConsumerOptions consumerOptions) {
        this.consumerOptions = consumerOptions;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsArchived(boolean isArchived) {
        this.isArchived = isArchived;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setProductNames(List<String> productNames) {
        this.productNames = productNames;
    }

    public void setScmOptions(ScmOptions scmOptions) {
        this.scmOptions = scmOptions;
    }

    public void setSteTasks(JsonObject steTasks) {
        this.steTasks = steTasks;
    }

    /**
     * Clears steTasks before the default write so the JsonObject field is written as null, and
     * restores it in finally so the instance is unchanged even if the write throws. Only then is
     * the text appended: a task object {"a":1} goes out as the string {"a":1}, and a null field as
     * null.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        JsonObject tasks = steTasks;
        steTasks = null;
        try {
            out.defaultWriteObject();
        } finally {
            steTasks = tasks;
        }
        out.writeObject(tasks == null ? null : tasks.toString());
    }

    /**
     * Reads the default fields first, then the one extra string in the order writeObject wrote it,
     * and parses it back into a JsonObject. Stored text that is not a JSON object makes the parse
     * or getAsJsonObject throw.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String tasks = (String) in.readObject();
        steTasks = tasks == null ? null : new JsonParser().parse(tasks).getAsJsonObject();
    }

}
