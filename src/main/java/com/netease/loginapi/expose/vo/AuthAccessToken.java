// SKELETON(#7): compile-only; issue #7 writes the real class.
package com.netease.loginapi.expose.vo;

public class AuthAccessToken {
}
