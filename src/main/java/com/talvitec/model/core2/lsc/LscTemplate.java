package com.talvitec.model.core2.lsc;

import com.talvitec.model.core2.AbstractTemplate;

/**
 * A scenario chart; its children are instance lines, messages, updates, conditions, a prechart
 * and a cut.
 */
public class LscTemplate extends AbstractTemplate {
}
