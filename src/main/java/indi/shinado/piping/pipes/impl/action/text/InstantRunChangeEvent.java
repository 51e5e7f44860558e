package indi.shinado.piping.pipes.impl.action.text;

/**
 * The saved instant runs changed.
 */
public class InstantRunChangeEvent {
}
