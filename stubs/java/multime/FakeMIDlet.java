package multime;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the multime framework's MIDlet base class: on its own it is a plain MIDlet.
 */
public abstract class FakeMIDlet extends MIDlet
{
}
