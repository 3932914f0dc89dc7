package com.talvitec.model;

/**
 * Translates a process's labels between the model and its display; the processes of a compiled
 * system carry one each.
 */
public class Translator {
}
