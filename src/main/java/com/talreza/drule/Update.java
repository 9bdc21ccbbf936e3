/*
 * Sql subtype with no members of its own, sharing the statement and connection accessors.
 */
package com.talreza.drule;

public interface Update extends Sql {
}
