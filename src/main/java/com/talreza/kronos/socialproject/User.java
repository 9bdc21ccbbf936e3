package com.talreza.kronos.socialproject;

/**
 * A user of a channel, as Channel.users holds them. Nothing reads its members yet.
 */
public class User {
}
