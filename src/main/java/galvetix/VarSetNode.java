/*
 * Holds one variable or numeric literal parsed from text, typed by its first letter, with its
 * value, whether a value was ever set and whether the last setValue changed it.
 */
package galvetix;

class VarSetNode {

	
	public VarSetNode(String vName, String vVal)
	{
		this.varName = vName;
		try
		{
			// On a non-numeric value text the value stays 0 and notSet() keeps returning true.
			this.dValue = Double.parseDouble(vVal);
			m_hasSetValue = true;
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
			this.dValue = 0;
		}
		if(vName!=null && !vName.isEmpty())
		{
			// Other first letters keep the default type -1.
			if( (vName.charAt(0) =='u') || (vName.charAt(0) =='U')) this.type = 1;
			else if ( ( vName.charAt(0)=='x') || (vName.charAt(0)=='X') ) this.type = 20;
		}
		else this.type = -1;
	}
	public VarSetNode(String vName)
	{
		this.varName = vName;
		try
		{
			// A name that parses as a number is a literal of type 0 carrying its own value.
			this.dValue = Double.parseDouble(vName);
			this.type = 0;
			m_hasSetValue = true;
		}
		catch(NumberFormatException e)
		{
			if(vName!=null && !vName.isEmpty())
			{
				if( ( vName.charAt(0)=='u') || (vName.charAt(0)=='U') ) this.type = 1;
				else if ( ( vName.charAt(0)=='x') || (vName.charAt(0)=='X') ) this.type = 20;
			}
			else this.type = -1;
		}
	}
	public boolean notSet()
	{
		return (!m_hasSetValue);
	}
	@Override
	public String toString()
	{
		return this.varName+"="+dValue;
	}
	public boolean getChange() {return m_changed;}
	public void setChange(boolean f) {m_changed = f;}
	
	public double getValue() {return dValue;}
	
	public void PrintDetail()
	{
		System.out.print("key:"+this.varName);
		System.out.print("\ttype: "+this.type);
		System.out.println("\tvalue: "+this.dValue);
	}
	public void setValue(double d)
	{
		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
		if(Double.compare(this.dValue, d)==0)
		{
			// the value is same as original one,so set changed flag false.
			m_changed = false;
		}
		else
		{
			// value is changed;
			m_changed = true;
		}
		dValue = d;
		m_hasSetValue = true;
	}
	// -1: invalid name, 0: number, 1: u variable, 20: x variable
	public int type = -1;
	public String varName;
	public double dValue;
	private boolean m_changed = false;
	private boolean m_hasSetValue = false;
}
