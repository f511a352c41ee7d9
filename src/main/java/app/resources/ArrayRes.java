/*
 * Groups integer identifiers for array entries as compile-time constants; the values run
 * consecutively from 2130903047 to 2130903053, one per field, so all seven are distinct.
 */
package app.resources;

public final class ArrayRes {
    public static final int zm_empty_array_51221 = 2130903047;
    public static final int zm_mdm_three_choice_able_entry_51221 = 2130903048;
    public static final int zm_mdm_three_choice_entry_51221 = 2130903049;
    public static final int zm_mdm_three_choice_entry_values_51221 = 2130903050;
    public static final int zm_mdm_two_choice_able_entry_51221 = 2130903051;
    public static final int zm_mdm_two_choice_entry_51221 = 2130903052;
    public static final int zm_mdm_two_choice_entry_values_51221 = 2130903053;
}
