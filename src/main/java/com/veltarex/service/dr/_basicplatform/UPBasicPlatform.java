package com.veltarex.service.dr._basicplatform;

/**
 * Empty; no requests are defined for the basic platform.
 */
public class UPBasicPlatform {
}
