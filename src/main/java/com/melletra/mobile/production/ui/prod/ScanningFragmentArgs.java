/*
 * Holds the navigation arguments of the scanning screen: a single non-null title string that
 * defaults to "Scan", kept in a HashMap keyed by argument name. fromBundle and
 * fromSavedStateHandle parse incoming state, and toBundle and toSavedStateHandle write it back.
 * The nested Builder copies and edits a map, then build snapshots it into a new instance. The
 * parsers reject a title key holding null, and the writers substitute "Scan" when no title is
 * stored.
 */
package com.melletra.mobile.production.ui.prod;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ScanningFragmentArgs implements NavArgs {
    /**
     * Only the "title" key is read or written anywhere in this class.
     */
    public final HashMap arguments;

    /**
     * Starts empty, so getTitle returns null until a title is put, while the writers still emit
     * "Scan".
     */
    public ScanningFragmentArgs() {
        this.arguments = new HashMap();
    }

    /**
     * Copies the given map, so later changes to the caller's map, such as a Builder's, do not
     * reach this instance.
     */
    public ScanningFragmentArgs(HashMap hashMap) {
        HashMap hashMap2 = new HashMap();
        this.arguments = hashMap2;
        hashMap2.putAll(hashMap);
    }

    @NonNull
    public static ScanningFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ScanningFragmentArgs scanningFragmentArgs = new ScanningFragmentArgs();
        // Setting the class loader lets the bundle unparcel its contents with this app's classes
        // before any key is read.
        bundle.setClassLoader(ScanningFragmentArgs.class.getClassLoader());
        // A missing key takes the "Scan" default, while a key present with a null value is an
        // error; for example, an empty bundle gives getTitle() equal to "Scan".
        if (bundle.containsKey("title")) {
            String string = bundle.getString("title");
            if (string != null) {
                scanningFragmentArgs.arguments.put("title", string);
            } else {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
        } else {
            scanningFragmentArgs.arguments.put("title", "Scan");
        }
        return scanningFragmentArgs;
    }

    @NonNull
    public static ScanningFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        ScanningFragmentArgs scanningFragmentArgs = new ScanningFragmentArgs();
        // Same rules as fromBundle: an absent key means "Scan", and a key that is present but null
        // throws IllegalArgumentException.
        if (savedStateHandle.contains("title")) {
            // The cast throws ClassCastException if something other than a String was stored under
            // "title".
            String str = (String) savedStateHandle.get("title");
            if (str != null) {
                scanningFragmentArgs.arguments.put("title", str);
            } else {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
        } else {
            scanningFragmentArgs.arguments.put("title", "Scan");
        }
        return scanningFragmentArgs;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ScanningFragmentArgs scanningFragmentArgs = (ScanningFragmentArgs) obj;
        // Two instances differ if only one has the key, even when the values would otherwise
        // match. Past that check, titles are compared with null equal only to null.
        if (this.arguments.containsKey("title") != scanningFragmentArgs.arguments.containsKey("title")) {
            return false;
        }
        if (getTitle() != null) {
            return getTitle().equals(scanningFragmentArgs.getTitle());
        }
        return scanningFragmentArgs.getTitle() == null;
    }

    @NonNull
    public String getTitle() {
        // Returns null when the map has no title key, as after the no-argument constructor.
        return (String) this.arguments.get("title");
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Depends on the title alone, which is consistent with equals; for example, a null title
        // hashes to 31 and "Scan" to 31 plus "Scan".hashCode().
        return 31 + (getTitle() != null ? getTitle().hashCode() : 0);
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // An instance without a title still writes "Scan", so the receiving side reads the default
        // either way.
        if (this.arguments.containsKey("title")) {
            bundle.putString("title", (String) this.arguments.get("title"));
        } else {
            bundle.putString("title", "Scan");
        }
        return bundle;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("title")) {
            savedStateHandle.set("title", (String) this.arguments.get("title"));
        } else {
            savedStateHandle.set("title", "Scan");
        }
        return savedStateHandle;
    }

    @Override // java.lang.Object
    public String toString() {
        return "ScanningFragmentArgs{title=" + getTitle() + "}";
    }

    /**
     * Mutable companion for building or editing arguments. build hands its map to the copying
     * constructor, so the builder can keep changing without altering instances already built.
     */
    public static final class Builder {
        public final HashMap arguments;

        /**
         * Starts from a copy of an existing instance's arguments, so edits here leave that
         * instance unchanged.
         */
        public Builder(@NonNull ScanningFragmentArgs scanningFragmentArgs) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            hashMap.putAll(scanningFragmentArgs.arguments);
        }

        public Builder() {
            this.arguments = new HashMap();
        }

        @NonNull
        public ScanningFragmentArgs build() {
            return new ScanningFragmentArgs(this.arguments);
        }

        @NonNull
        public String getTitle() {
            return (String) this.arguments.get("title");
        }

        @NonNull
        public Builder setTitle(@NonNull String str) {
            // A null title is rejected here too, which keeps null out of a map filled through the
            // builder.
            if (str != null) {
                this.arguments.put("title", str);
                return this;
            }
            throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
        }
    }
}
