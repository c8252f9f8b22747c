/*
 * Tests contacts kept in SQLite through their screens. One test adds a contact with an id type
 * picked from the list loaded by code 34, edits the name and deletes the contact after confirming.
 * The other test checks that a wrong id check character and a 10-digit phone number are both
 * refused and nothing is stored. While a form is open, the contact list is paused and stopped;
 * afterwards it is restarted and resumed, as on a phone, so it reloads from the database.
 */
package com.seldavik.jointour.contact;

import static com.seldavik.jointour.AppHost.text;
import static com.seldavik.jointour.AppHost.toast;
import static com.seldavik.jointour.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.seldavik.jointour.AppHost;
import com.seldavik.jointour.R;
import com.seldavik.jointour.db.DbManager;
import com.seldavik.jointour.user.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Contacts kept in SQLite: add, edit and delete from the user centre; id types from code 34. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	@Before
	public void setUp() throws Exception {
		AppHost.start();
	}

	/** Opens the id-type list (code 34), taps its first row (身份证) and hands the result back. */
	private static void pickIdType(ContactAddActivity add) throws Exception {
		add.findViewById(R.id.idcardLayout).performClick();
		IdcardListActivity types = AppHost.next(add);
		final ListView list = (ListView) types.findViewById(R.id.list);
		// performItemClick below uses getChildAt(0), so the rows must be laid out, not only
		// loaded.
		AppHost.await(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The form takes the id type result under request code 1.
		shadowOf(add).callOnActivityResult(1, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
		assertEquals("身份证", text(add.getWindow().getDecorView(), R.id.idcardtype));
	}

	@Test
	public void addEditAndDeleteAContact() throws Exception {
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		info.findViewById(R.id.item_contact).performClick();
		ActivityController<ContactListActivity> c = Robolectric.buildActivity(ContactListActivity.class,
				shadowOf(info).getNextStartedActivity()).setup();
		final ContactListActivity contacts = c.get();
		final ListView list = (ListView) contacts.findViewById(R.id.list);
		// With an empty database, the list shows its no-data view.
		AppHost.await(() -> contacts.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);

		contacts.findViewById(R.id.topBtns).performClick();
		ContactAddActivity add = AppHost.next(contacts);
		c.pause().stop();
		type(add, R.id.contact_name, "张三");
		pickIdType(add);
		// Under the mod 11-2 rule, the first 17 digits give a weighted sum of 174, and 174 mod 11
		// = 9, which selects check character 3, so this number is valid.
		type(add, R.id.contact_idcard, "110101199003071233");
		type(add, R.id.contact_tel, "13900004011");
		add.findViewById(R.id.queryBtn).performClick();
		assertTrue(add.isFinishing());
		// Returns the add result under request code 1 before the list restarts.
		shadowOf(contacts).callOnActivityResult(1, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		c.restart().resume();
		AppHost.await(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals("张三", text(row, R.id.contact_name));
		assertEquals("身份证", text(row, R.id.contact_idtype));
		assertEquals("13900004011", text(row, R.id.contact_ltel));

		row.findViewById(R.id.contact_modify).performClick();
		ContactAddActivity edit = AppHost.next(contacts);
		c.pause().stop();
		// The edit form opens filled from the stored contact.
		assertEquals("110101199003071233", text(edit.getWindow().getDecorView(), R.id.contact_idcard));
		type(edit, R.id.contact_name, "李四");
		edit.findViewById(R.id.queryBtn).performClick();
		assertTrue(edit.isFinishing());
		c.restart().resume();
		AppHost.await(() -> list.getChildCount() == 1 && "李四".equals(text(list.getChildAt(0), R.id.contact_name)));
		// Editing updates the existing row rather than adding a second one.
		assertEquals(1, DbManager.GetContacts().size());

		list.getChildAt(0).findViewById(R.id.contact_del).performClick();
		// Deletion happens only after the confirm dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("删除成功");
		assertEquals(0, DbManager.GetContacts().size());
		// The adapter is emptied in place without a reload.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void invalidIdNumberOrPhoneIsRefused() throws Exception {
		ContactAddActivity add = Robolectric.buildActivity(ContactAddActivity.class).setup().get();
		type(add, R.id.contact_name, "王五");
		pickIdType(add);
		// The same number as the valid one, but ending in 4 where the check character is 3.
		type(add, R.id.contact_idcard, "110101199003071234");
		type(add, R.id.contact_tel, "13900004012");
		add.findViewById(R.id.queryBtn).performClick();
		toast("证件号不合法...");
		type(add, R.id.contact_idcard, "110101199003071233");
		// Ten digits, one short of a mobile number.
		type(add, R.id.contact_tel, "1390000401");
		add.findViewById(R.id.queryBtn).performClick();
		toast("输入的号码不合法...");
		// Neither refused save stored a contact.
		assertEquals(0, DbManager.GetContacts().size());
	}
}
