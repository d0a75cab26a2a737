package Processors;

/** OptionChosen indicates which of the given options a user picks, if any.
 */
public enum OptionChosen {Option1, Option2, NoOption} /* OptionChosen */
