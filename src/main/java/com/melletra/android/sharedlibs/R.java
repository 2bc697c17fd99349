package com.melletra.android.sharedlibs;

public final class R {
}
