/*
 * Checked exception that carries only the message passed to its constructor.
 */
package web;

public class AmheidaLoginException extends Exception
{
    public AmheidaLoginException(String s)                                                                                                             {
        super(s);
    }
}
