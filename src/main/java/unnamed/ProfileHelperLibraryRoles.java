/*
 * Behaviour is chosen by an int type. The static TAG constants are instances numbered 1 to 10.
 * create picks a ViewModel, and onEvent and onReady write ProfileInstaller logs unless the type is
 * 25. toString gives "kotlin.Unit" for type 8. The static deleteSpansAround stands apart from the
 * rest: it takes a collapsed cursor, finds the range covered by the before and after counts,
 * widens that range to whole RemovableSpans, and deletes it inside one batch edit.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Library roles that the shrunk build merged into ProfileHelper, moved here unchanged
 * (coroutine context keys, font-provider signatures, appcompat menu callback, ViewModel
 * factory, profileinstaller diagnostics, kotlin Unit, emoji2 span deletion). The real
 * libraries play these roles. This file stays outside the build (the pom excludes
 * unnamed/*LibraryRoles.java) and is never compiled.
 */
class ProfileHelperLibraryRoles {
    /**
     * Ten shared instances, each built with its own number from 1 to 10. That number is what the
     * type switches below test.
     */
    public static final ProfileHelper TAG_3 = new ProfileHelper(3);
    public static final ProfileHelper TAG_1 = new ProfileHelper(1);
    public static final ProfileHelper TAG_2 = new ProfileHelper(2);
    public static final ProfileHelper TAG_4 = new ProfileHelper(4);
    public static final ProfileHelper TAG_5 = new ProfileHelper(5);
    public static final ProfileHelper TAG_6 = new ProfileHelper(6);
    public static final ProfileHelper TAG_7 = new ProfileHelper(7);
    public static final ProfileHelper TAG_8 = new ProfileHelper(8);
    public static final ProfileHelper TAG_9 = new ProfileHelper(9);
    public static final ProfileHelper TAG_10 = new ProfileHelper(10);

    private final void clearState() {
    }

    private final void handleEvent(int i, Object obj) {
    }

    /**
     * getPackageInfo throws NameNotFoundException when no package named str is installed, and the
     * exception passes straight to the caller.
     */
    public Signature[] getSignatures(PackageManager packageManager, String str) throws PackageManager.NameNotFoundException {
        // Flag 64 is PackageManager.GET_SIGNATURES, which makes the signatures field get filled.
        return packageManager.getPackageInfo(str, 64).signatures;
    }

    @Override
    public boolean isSelected(MenuBuilder menuBuilder) {
        // Always reports the menu as not selected. setSelected below keeps no state, so the answer
        // never changes.
        return false;
    }

    @Override
    public ViewModelBase create(Class cls) {
        // Type 20 builds FragmentManagerViewModel(true). Every other type gets a DefaultViewModel,
        // and cls is not consulted.
        switch (this.type) {
            case 20:
                return new androidx.fragment.app.FragmentManagerViewModel(true);
            default:
                return new DefaultViewModel();
        }
    }

    @Override
    public void onEvent(int i, Object obj) {
        switch (this.type) {
            // Type 25 logs nothing, and every other type reaches the logging branch.
            case 25:
                break;
            default: {
                String message;
                // Maps a result code to its log name. Code 9 and unknown codes fall through to an
                // empty message.
                switch (i) {
                    case 1:
                        message = "RESULT_INSTALL_SUCCESS";
                        break;
                    case 2:
                        message = "RESULT_ALREADY_INSTALLED";
                        break;
                    case 3:
                        message = "RESULT_UNSUPPORTED_ART_VERSION";
                        break;
                    case 4:
                        message = "RESULT_NOT_WRITABLE";
                        break;
                    case 5:
                        message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                        break;
                    case 6:
                        message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                        break;
                    case 7:
                        message = "RESULT_IO_EXCEPTION";
                        break;
                    case 8:
                        message = "RESULT_PARSE_EXCEPTION";
                        break;
                    case 10:
                        message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                        break;
                    case 11:
                        message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                        break;
                    default:
                        message = "";
                        break;
                }
                // Only codes 6, 7 and 8 treat obj as a Throwable (null is accepted) and log at
                // error level. Other codes ignore obj.
                if (i == 6 || i == 7 || i == 8) {
                    Log.e("ProfileInstaller", message, (Throwable) obj);
                } else {
                    // Example: code 1 logs RESULT_INSTALL_SUCCESS at debug level, while code 9
                    // logs an empty debug message.
                    Log.d("ProfileInstaller", message);
                }
                break;
            }
        }
    }

    @Override
    public void setSelected(MenuBuilder menuBuilder, boolean z) {
    }

    @Override
    public void onReady() {
        switch (this.type) {
            // Type 25 stays silent here too, the same as in onEvent.
            case 25:
                break;
            default:
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
                break;
        }
    }

    @Override
    public String toString() {
        switch (this.type) {
            // Type 8 prints as "kotlin.Unit". Other types use the default Object text.
            case 8:
                return "kotlin.Unit";
            default:
                return super.toString();
        }
    }

    /**
     * Deletes text around a collapsed cursor, widened to cover every RemovableSpan that overlaps
     * the range. Returns false for a null editable, negative counts, no selection, a non-empty
     * selection, a broken surrogate pair, or no span in range.
     */
    public static boolean deleteSpansAround(BatchEditor batchEditor, Editable editable, int before, int after, boolean inCodePoints) {
        // A null text or a negative count ends at once, and nothing is deleted.
        if (editable == null || before < 0 || after < 0) {
            return false;
        }
        // Selection.getSelectionStart returns -1 when the text carries no selection, and the check
        // below rejects that case.
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        // Only a collapsed cursor is handled
        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
            return false;
        }
        // start begins at the cursor, and one of the two branches below moves it and sets end.
        int start = selectionStart;
        int end;
        if (inCodePoints) {
            // Walk back by code points; an unpaired surrogate makes the range invalid
            int remainingBefore = Math.max(before, 0);
            int length = editable.length();
            findStart:
            {
                // Counts code points backwards. Example: in "a😀" with the cursor at 3 and
                // before=1, index 2 (low) then index 1 (high) form one code point, so start=1.
                if (start >= 0 && length >= start && remainingBefore >= 0) {
                    // awaitingHigh becomes true after a low surrogate, when the char just before
                    // it must be its high half.
                    boolean awaitingHigh = false;
                    while (true) {
                        // Each complete code point lowers remainingBefore by one. Once it reaches
                        // zero, start marks the first char to delete.
                        if (remainingBefore == 0) {
                            break findStart;
                        }
                        start--;
                        if (start < 0) {
                            // Running out of text while waiting for a high surrogate means a lone
                            // low surrogate, which is invalid. Otherwise start clamps to 0 when
                            // before exceeds the available text.
                            if (awaitingHigh) {
                                break;
                            }
                            start = 0;
                            break findStart;
                        }
                        char ch = editable.charAt(start);
                        if (awaitingHigh) {
                            if (!Character.isHighSurrogate(ch)) {
                                break;
                            }
                            remainingBefore--;
                            awaitingHigh = false;
                        } else if (!Character.isSurrogate(ch)) {
                            // A character outside the surrogate range is a whole code point by
                            // itself.
                            remainingBefore--;
                        } else if (Character.isHighSurrogate(ch)) {
                            // A high surrogate met without its low half after it is unpaired, so
                            // the range is invalid.
                            break;
                        } else {
                            // A low surrogate is counted only once its high half is found directly
                            // before it.
                            awaitingHigh = true;
                        }
                    }
                }
                // Reached only through a break, which marks the range invalid.
                start = -1;
            }
            // Walk forward by code points in the same way
            int remainingAfter = Math.max(after, 0);
            int textLength = editable.length();
            int position = selectionEnd;
            findEnd:
            {
                // A cursor beyond the text length fails this bounds test, and the end then becomes
                // -1, the same as for any break below.
                if (position >= 0 && textLength >= position && remainingAfter >= 0) {
                    boolean awaitingLow = false;
                    while (true) {
                        if (remainingAfter == 0) {
                            // Example: in "😀b" with the cursor at 0 and after=1, index 0 is a high
                            // surrogate and index 1 a low one, so end=2.
                            end = position;
                            break findEnd;
                        }
                        if (position >= textLength) {
                            if (awaitingLow) {
                                break;
                            }
                            // Asking past the end of the text clamps end to the length, unless a
                            // high surrogate is still waiting for its low half.
                            end = textLength;
                            break findEnd;
                        }
                        char ch = editable.charAt(position);
                        if (awaitingLow) {
                            if (!Character.isLowSurrogate(ch)) {
                                // A high surrogate not followed by its low half is unpaired, so
                                // the range is invalid.
                                break;
                            }
                            remainingAfter--;
                            position++;
                            awaitingLow = false;
                        } else if (!Character.isSurrogate(ch)) {
                            remainingAfter--;
                            position++;
                        } else if (Character.isLowSurrogate(ch)) {
                            // A low surrogate met with no high half before it is unpaired.
                            break;
                        } else {
                            // The high half is consumed, and the next char must be its low
                            // surrogate.
                            position++;
                            awaitingLow = true;
                        }
                    }
                }
                end = -1;
            }
            // If either walk fails, the whole call returns false and the text is untouched.
            if (start == -1 || end == -1) {
                return false;
            }
        } else {
            // Counts are UTF-16 units here, clamped to the text bounds, with no surrogate checks.
            start = Math.max(selectionStart - before, 0);
            end = Math.min(selectionEnd + after, editable.length());
        }
        // The range grows to whole spans so none is left partly deleted. Example: cursor 5,
        // before=1 gives 4..5, and a span over 2..6 makes the deletion 2..6.
        RemovableSpan[] spans = editable.getSpans(start, end, RemovableSpan.class);
        // When no RemovableSpan overlaps the range, nothing is deleted and false is returned, so
        // plain text around the cursor is never removed here.
        if (spans != null && spans.length > 0) {
            for (RemovableSpan span : spans) {
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                start = Math.min(spanStart, start);
                end = Math.max(spanEnd, end);
            }
            // Clamping keeps the delete call inside 0..length whatever bounds the spans report.
            int deleteStart = Math.max(start, 0);
            int deleteEnd = Math.min(end, editable.length());
            // The deletion is bracketed in one batch edit, so batchEditor sees a single grouped
            // change.
            batchEditor.beginBatchEdit();
            editable.delete(deleteStart, deleteEnd);
            batchEditor.endBatchEdit();
            return true;
        }
        return false;
    }

    public ProfileHelper(StateHolder2 stateHolder2) {
        this.type = 21;
    }
}
