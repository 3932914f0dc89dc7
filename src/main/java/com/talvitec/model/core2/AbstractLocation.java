package com.talvitec.model.core2;

/** Anything an edge can end on. */
public abstract class AbstractLocation extends Node {
}
