/*
 * Adds no members to IF, so subclasses still implement getPublishImpl.
 */
package org.hcg.stac.empire.common.activity;

import org.hcg.IF.IF;

public abstract class CommonActivity extends IF
{
}
