package com.welteza.music;

/**
 * Quiz questions reply. Play_Quiz reads that reply with org.json and only declares a field of
 * this type, so no member is mapped here.
 */
public class Response_Play_Quiz {
}
