/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.quanolio.video.common;

public class LoginEvent {
}
