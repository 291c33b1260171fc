package com.zenteria.voltasvcare;

import java.io.Serializable;

/**
 * Comment the technician typed for one attached image, with the image kind as its key. Lists of
 * these are stored with Gson, so the field names are the JSON keys of saved data and must not be
 * renamed.
 */
public class CommentMapList implements Serializable {
    private static final long serialVersionUID = 1L;

    String commentKey;
    String commentValue;

    public String getCommentValue() {
        return commentValue;
    }

    public CommentMapList(String commentKey, String commentValue) {
        this.commentKey = commentKey;
        this.commentValue = commentValue;
    }
}
