/*
 * Reformats one EditText into dash-separated groups of three, three and the rest, so "12345678"
 * shows as "123-456-78". The work runs only when a single character is typed or deleted, so
 * multi-character edits are not regrouped. Each such change strips every dash, regroups what
 * remains, writes it back and moves the cursor. The watcher removes itself before setText and adds
 * itself back after, because setText would otherwise call onTextChanged again on its own output.
 */
package com.solrivo.ui.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class PhoneNumberWatcher implements TextWatcher {

		private EditText editText;
	
	public PhoneNumberWatcher( EditText edText )
	{
		this.editText = edText;
	}
	
	/**
	 * Returns s without the character at pos, keeping only the prefix when length is not above
	 * pos; for example ("12345", 2, 4) gives "12" + "45" = "1245".
	 */
	private static String deleteCharAt(String s, int pos, int length) {
		String subString = "";

		if (length > pos) {
			subString = s.substring(pos + 1);
		}

		return s.substring(0, pos) + subString;
	}

	@Override
	public final void afterTextChanged(final Editable editable) {
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		if (before == 0 && count == 1) {
			String entered = s.toString();
			String beforeTrim = "";
			String afterTrim = "";
			String afterAfterTrim = "";

			if (entered != null && entered.length() > 0) {
				// Dashes are removed first so the grouping is rebuilt from scratch; "123-45" with
				// "6" typed becomes "123456", then "123-456".
				String entered1 = entered.replace("-", "");

				if (entered1.length() >= 3) {
					beforeTrim = entered1.substring(0, 3);

				} else if (entered1.length() < 3) {
					beforeTrim = entered1.substring(0, entered1.length());
				}
				if (entered1.length() >= 6) {
					afterTrim = entered1.substring(3, 6);
					afterAfterTrim = entered1.substring(6, entered1.length());
				} else if (entered1.length() > 3 && entered1.length() < 6) {
					afterTrim = entered1.substring(3, entered1.length());
				}

				StringBuffer sb = new StringBuffer();

				if (beforeTrim != null && beforeTrim.length() > 0) {
					sb.append(beforeTrim);
				}
				if (afterTrim != null && afterTrim.length() > 0) {
					sb.append("-").append(afterTrim);
				}
				if (afterAfterTrim != null && afterAfterTrim.length() > 0) {
					sb.append("-").append(afterAfterTrim);
				}

				editText.removeTextChangedListener(this);
				editText.setText(sb.toString());

				// start is where the character went in the old text. At 3 or 7 a dash now sits
				// before it, so the cursor moves two; otherwise it moves one. Typing a fourth
				// character into "123" gives "123-4" and the cursor at 5. The position is clamped
				// to the text length.
				int tempStart = start;

				if (tempStart == 3 || tempStart == 7) {
					tempStart = tempStart + 2;
				} else {
					tempStart = tempStart + 1;
				}

				if (tempStart <= editText.getText().toString().length()) {
					editText.setSelection(tempStart);
				} else {
					editText.setSelection(editText.getText().toString().length());
				}

				editText.addTextChangedListener(this);

			} else {
				editText.removeTextChangedListener(this);
				editText.setText("");
				editText.addTextChangedListener(this);
			}

		}

		// A single-character deletion is handled the same way, except for the cursor step.
		if (before == 1 && count == 0) {
			String entered = s.toString();

			String beforeTrim = "";
			String afterTrim = "";
			String afterAfterTrim = "";

			if (entered != null && entered.length() > 0) {
				String entered1 = entered.replace("-", "");
				// Deleting at 3 or 7 removes a dash, so the digit before that dash goes too.
				// Deleting the dash in "123-4" leaves "1234", and deleteCharAt at index 2 gives
				// "124". At 7 the index is 5, one less again for the first dash already stripped.
				if (start == 3) {
					entered1 = deleteCharAt(entered1, start - 1, s.toString().length() - 1);
				} else if (start == 7) {
					entered1 = deleteCharAt(entered1, start - 2, s.toString().length() - 2);
				}

				if (entered1.length() >= 3) {
					beforeTrim = entered1.substring(0, 3);

				} else if (entered1.length() < 3) {
					beforeTrim = entered1.substring(0, entered1.length());
				}
				if (entered1.length() >= 6) {
					afterTrim = entered1.substring(3, 6);
					afterAfterTrim = entered1.substring(6, entered1.length());
				} else if (entered1.length() > 3 && entered1.length() < 6) {
					afterTrim = entered1.substring(3, entered1.length());
				}

				StringBuffer sb = new StringBuffer();

				if (beforeTrim != null && beforeTrim.length() > 0) {
					sb.append(beforeTrim);
				}
				if (afterTrim != null && afterTrim.length() > 0) {
					sb.append("-").append(afterTrim);
				}
				if (afterAfterTrim != null && afterAfterTrim.length() > 0) {
					sb.append("-").append(afterAfterTrim);
				}

				editText.removeTextChangedListener(this);
				editText.setText(sb.toString());

				// The cursor stays at start, or one earlier after a removed dash, clamped to the
				// new length.
				int tempStart = start;
				if (tempStart == 3 || tempStart == 7) {
					tempStart = tempStart - 1;
				}
				if (tempStart <= editText.getText().toString().length()) {
					editText.setSelection(tempStart);
				} else {
					editText.setSelection(editText.getText().toString().length());
				}

				editText.addTextChangedListener(this);

			} else {
				// Deleting the last character leaves empty text, which is written back with the
				// watcher detached.
				editText.removeTextChangedListener(this);
				editText.setText("");
				editText.addTextChangedListener(this);
			}
		}

	}
}
