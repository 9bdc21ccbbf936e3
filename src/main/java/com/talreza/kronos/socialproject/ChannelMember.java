package com.talreza.kronos.socialproject;

/**
 * The channel member currently talking, as Channel.currentChannelMember holds it. Nothing reads
 * its members yet.
 */
public class ChannelMember {
}
