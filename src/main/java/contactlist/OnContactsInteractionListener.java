package contactlist;

/**
 * The host of the contacts list: told once a contact (or a typed new number) has been picked and
 * written into the screens' shared fields.
 */
public interface OnContactsInteractionListener {
    void onPrimaryAction();
}
