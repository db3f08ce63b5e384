package com.weltavex.base.data;

import com.google.gson.annotations.SerializedName;

/**
 * One car length entry from the "车长" dictionary. Gson fills it from a row of the
 * DownloadDictionary reply, and the add-car screen lists its text.
 */
public class CarLengthInfo {

    /**
     * Shown text of the entry. Gson reads it from the key "Text", or "text" when that is what the
     * row carries.
     */
    @SerializedName(value = "Text", alternate = {"text"})
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
