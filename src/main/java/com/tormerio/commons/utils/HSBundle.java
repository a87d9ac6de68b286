package com.tormerio.commons.utils;

/**
 * The values sent with a notification.
 */
public class HSBundle {
}
