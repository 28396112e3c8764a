// Stand-in for the TopOn info about a shown ad.
package com.anythink.core.api;

public class ATAdInfo {
}
