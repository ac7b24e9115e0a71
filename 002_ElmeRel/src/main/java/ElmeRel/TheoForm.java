/*
 * Marks every logical expression as a TheoForm, so that type tests such as isTheoForm succeed.
 */
package ElmeRel;

//The Formula on which logical rules are acting. TheoForm serves as
//abstract base class for all expressions which represent
//logical functions and relations.

abstract class TheoForm extends Formula
{
	boolean isTheoForm() {return true;}

}
