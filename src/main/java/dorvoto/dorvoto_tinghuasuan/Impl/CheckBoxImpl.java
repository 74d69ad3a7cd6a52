package dorvoto.dorvoto_tinghuasuan.Impl;

/**
 * Tells a group row that the check state of its spaces changed: isChecked is true when every
 * space of the group is checked, false when one is unchecked.
 */
public interface CheckBoxImpl {
    void stateChange(int position, boolean isChecked);
}
