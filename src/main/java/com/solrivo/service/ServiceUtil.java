/*
 * Declares a final class with no members in the service package.
 */
package com.solrivo.service;

public final class ServiceUtil {
}
