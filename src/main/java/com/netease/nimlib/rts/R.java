package com.netease.nimlib.rts;

public final class R {}
