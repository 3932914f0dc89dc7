/*
 * Part of the engine stand-in (stubs/): the model-checking engine is a separate server program
 * that can't be had here. A problem it reports about a model or a query.
 */
package com.talvitec.engine;

public class Problem {
    private final String path;
    private final String message;
    private final String type;

    /** path: the XPath of the element (Document.resolveXPath); type: "error" or "warning". */
    public Problem(String path, String message, String type) {
        this.path = path;
        this.message = message;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }
}
