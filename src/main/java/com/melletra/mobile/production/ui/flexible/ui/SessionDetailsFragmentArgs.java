/*
 * Typed navigation arguments for the session details screen, holding one required
 * FlexibleQaSession under the key "sessionItem". The static factories read instances from a Bundle
 * or SavedStateHandle and reject a missing or null item; the Builder assembles them directly.
 * toBundle and toSavedStateHandle write the item back under the same key. equals and hashCode
 * depend only on that one entry.
 */
package com.melletra.mobile.production.ui.flexible.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.melletra.mobile.android_api.model.QA.FlexibleQaSession;

import java.io.Serializable;
import java.util.HashMap;

public class SessionDetailsFragmentArgs implements NavArgs {
    /**
     * Backing store for the arguments; the only key ever written is "sessionItem", and the
     * no-argument constructor leaves the map empty.
     */
    public final HashMap arguments = new HashMap();

    public SessionDetailsFragmentArgs() {
    }

    /**
     * Copies the given entries into this instance's own map, so later changes to the source map,
     * such as further Builder setter calls, do not reach it; the session objects themselves are
     * shared.
     */
    public SessionDetailsFragmentArgs(HashMap hashMap) {
        this.arguments.putAll(hashMap);
    }

    @NonNull
    public static SessionDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        SessionDetailsFragmentArgs sessionDetailsFragmentArgs = new SessionDetailsFragmentArgs();
        // Setting the class loader first lets the bundle rebuild the app's FlexibleQaSession class
        // when it unparcels the value.
        bundle.setClassLoader(SessionDetailsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("sessionItem")) {
            // This test is on the class, not the value, so it gives the same answer on every call.
            // Only a type that is neither Parcelable nor Serializable reaches the
            // UnsupportedOperationException.
            if (Parcelable.class.isAssignableFrom(FlexibleQaSession.class) || Serializable.class.isAssignableFrom(FlexibleQaSession.class)) {
                FlexibleQaSession flexibleQaSession = (FlexibleQaSession) bundle.get("sessionItem");
                if (flexibleQaSession != null) {
                    sessionDetailsFragmentArgs.arguments.put("sessionItem", flexibleQaSession);
                    return sessionDetailsFragmentArgs;
                }
                // A key that is present with a null value is rejected here, separately from a
                // missing key below.
                throw new IllegalArgumentException("Argument \"sessionItem\" is marked as non-null but was passed a null value.");
            }
            throw new UnsupportedOperationException(FlexibleQaSession.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
        }
        throw new IllegalArgumentException("Required argument \"sessionItem\" is missing and does not have an android:defaultValue");
    }

    @NonNull
    public static SessionDetailsFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        SessionDetailsFragmentArgs sessionDetailsFragmentArgs = new SessionDetailsFragmentArgs();
        if (savedStateHandle.contains("sessionItem")) {
            FlexibleQaSession flexibleQaSession = (FlexibleQaSession) savedStateHandle.get("sessionItem");
            if (flexibleQaSession != null) {
                sessionDetailsFragmentArgs.arguments.put("sessionItem", flexibleQaSession);
                return sessionDetailsFragmentArgs;
            }
            throw new IllegalArgumentException("Argument \"sessionItem\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"sessionItem\" is missing and does not have an android:defaultValue");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SessionDetailsFragmentArgs sessionDetailsFragmentArgs = (SessionDetailsFragmentArgs) obj;
        // Key presence is compared first, so an empty instance never equals one holding a session.
        if (this.arguments.containsKey("sessionItem") != sessionDetailsFragmentArgs.arguments.containsKey("sessionItem")) {
            return false;
        }
        // Null-safe comparison of the two sessions, delegating to FlexibleQaSession.equals.
        if (getSessionItem() == null ? sessionDetailsFragmentArgs.getSessionItem() != null : !getSessionItem().equals(sessionDetailsFragmentArgs.getSessionItem())) {
            return false;
        }
        return true;
    }

    @NonNull
    public FlexibleQaSession getSessionItem() {
        return (FlexibleQaSession) this.arguments.get("sessionItem");
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the session. An empty instance hashes to 31; one whose
        // session hash is h hashes to 31 + h.
        return 31 + (getSessionItem() != null ? getSessionItem().hashCode() : 0);
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // With no entry, the returned bundle is empty and no exception is raised.
        if (this.arguments.containsKey("sessionItem")) {
            FlexibleQaSession flexibleQaSession = (FlexibleQaSession) this.arguments.get("sessionItem");
            // The Parcelable branch is also taken for a null value, so a null is stored with
            // putParcelable; Serializable is only the fallback for types that are not Parcelable.
            if (Parcelable.class.isAssignableFrom(FlexibleQaSession.class) || flexibleQaSession == null) {
                bundle.putParcelable("sessionItem", (Parcelable) Parcelable.class.cast(flexibleQaSession));
            } else if (Serializable.class.isAssignableFrom(FlexibleQaSession.class)) {
                bundle.putSerializable("sessionItem", (Serializable) Serializable.class.cast(flexibleQaSession));
            } else {
                throw new UnsupportedOperationException(FlexibleQaSession.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
            }
        }
        return bundle;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        // Mirrors toBundle, using the same Parcelable-then-Serializable order for the handle.
        if (this.arguments.containsKey("sessionItem")) {
            FlexibleQaSession flexibleQaSession = (FlexibleQaSession) this.arguments.get("sessionItem");
            if (Parcelable.class.isAssignableFrom(FlexibleQaSession.class) || flexibleQaSession == null) {
                savedStateHandle.set("sessionItem", (Parcelable) Parcelable.class.cast(flexibleQaSession));
            } else if (Serializable.class.isAssignableFrom(FlexibleQaSession.class)) {
                savedStateHandle.set("sessionItem", (Serializable) Serializable.class.cast(flexibleQaSession));
            } else {
                throw new UnsupportedOperationException(FlexibleQaSession.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
            }
        }
        return savedStateHandle;
    }

    @Override
    public String toString() {
        return "SessionDetailsFragmentArgs{sessionItem=" + getSessionItem() + "}";
    }

    public static final class Builder {
        public final HashMap arguments;

        /**
         * Starts from a copy of an existing args map, so edits through this Builder leave the
         * source instance unchanged.
         */
        public Builder(@NonNull SessionDetailsFragmentArgs sessionDetailsFragmentArgs) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            hashMap.putAll(sessionDetailsFragmentArgs.arguments);
        }

        /**
         * Null sessions are refused here, so a Builder made this way holds the required key from
         * the start.
         */
        public Builder(@NonNull FlexibleQaSession flexibleQaSession) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            if (flexibleQaSession != null) {
                hashMap.put("sessionItem", flexibleQaSession);
                return;
            }
            throw new IllegalArgumentException("Argument \"sessionItem\" is marked as non-null but was passed a null value.");
        }

        @NonNull
        public SessionDetailsFragmentArgs build() {
            return new SessionDetailsFragmentArgs(this.arguments);
        }

        @NonNull
        public FlexibleQaSession getSessionItem() {
            return (FlexibleQaSession) this.arguments.get("sessionItem");
        }

        @NonNull
        public Builder setSessionItem(@NonNull FlexibleQaSession flexibleQaSession) {
            if (flexibleQaSession != null) {
                this.arguments.put("sessionItem", flexibleQaSession);
                return this;
            }
            throw new IllegalArgumentException("Argument \"sessionItem\" is marked as non-null but was passed a null value.");
        }
    }
}
