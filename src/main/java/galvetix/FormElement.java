/*
 * Models geometric construction elements whose coordinates are symbolic variables, and keeps
 * static registries of those variables, the elements, and the equality and inequality constraint
 * strings. Subclasses tie their variables to drawable Element objects: createElement builds the
 * drawn shape, updateElement pushes variable values to it, and updateData pulls dragged positions
 * back into the variables. ResultToMapleFile serialises the registries into a Maple script, and
 * GetQEPCADResult reads back a result file by mode number. The registries are shared by every
 * element, and Init empties them for a new problem.
 */
package galvetix;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class FormElement {
	
	public FormElement(){

	}
		
	
	/**
	 * Written through setChange (FormPoint's updateElement does so) and read by addToChangeList.
	 */
	private boolean m_Changed;
	
	public abstract  ArrayList<String > getUnknownFactors();
	public abstract void calculate();
	public abstract Element  createElement();
	public abstract void updateElement();
	public abstract void updateData();
	public abstract void printVar();
	public abstract Element getElement();
	
	
	/**
	 * Reads the file result<mode> from the working directory and joins its lines with no
	 * separator; returns null if the file is missing and an empty string if it is empty.
	 */
	public static String GetQEPCADResult(int mode) throws FileNotFoundException{
		
		
    	File f=new File("result"+mode);
    	BufferedReader pbr;
    	String retStr=""; 
    	FileReader rFile;
    	try{	
    			rFile=new FileReader(f);
    	} catch(FileNotFoundException e){
    			e.printStackTrace();
    			return null;
    	}
    	pbr=new BufferedReader(rFile);
    	
    	// Try-with-resources closes the reader on both exit paths; an IOException during the read
    	// returns whatever was joined so far.
    	try(pbr){
				while(pbr.ready()){
						retStr=retStr+pbr.readLine();
				}
    		 	return retStr;
    		
    		}catch(IOException e){
    			e.printStackTrace();
    		}
    	return retStr;
	}
	
	
	public static void addToChangeList(ArrayList<String> chList){
		for(int i=0;i<s_KeyList.size();i++){
			if(s_KeyList.get(i).getChange()) chList.add(s_KeyList.get(i).keyName);
		}
	}

	
	/**
	 * Empties each registry that exists without replacing it, so a list that is still null stays
	 * null until its first use.
	 */
	public static void Init(){
		if(s_EqualList!=null) s_EqualList.clear();
		if(s_InEqualList!=null) s_InEqualList.clear();
		if(s_KeyList!=null) s_KeyList.clear();
		if(s_ResultList!=null) s_ResultList.clear();
		if(s_SpecInEqualList!=null) s_SpecInEqualList.clear();
		if(s_VarList!=null) s_VarList.clear();
		if(s_Order != null) s_Order.clear();
		
	}

	
	/**
	 * Plain substring test against each equality string and then each inequality string, not a
	 * match on whole names.
	 */
	public static boolean HaveRefferTo(String strKey){
		int i=0;
		for(i=0;i<s_EqualList.size();i++){
			if(s_EqualList.get(i).contains(strKey))	return true;
		}
		
		for(i=0;i<s_InEqualList.size();i++){
			if(s_InEqualList.get(i).contains(strKey))  return true;
		}
		return false;		
	}


	/**
	 * Writes forMaple.qm, replacing any earlier file, with four assignments: Fs from the
	 * equalities, Gs from the inequalities, fvar from type 1 variables and ord from the variable
	 * order. The fixed GMain call follows them.
	 */
	public static void ResultToMapleFile() throws IOException{
		int i=0;
		String mpTail="GMain(false,Fs,Gs,fvar,ord,[]);\r\nquit;";
		String varStr="";
		String consStr="";
		String equStr="";
		String inequStr="";
		ArrayList<String> vs=new ArrayList<String>();
		
		
		// Type 1 variables go to fvar; type 20 variables are candidates for the order when no
		// explicit order was given.
		for(i=0;i<s_VarList.size();i++){
			if(s_VarList.get(i).type==1){
				if(!consStr.isEmpty()){
					consStr=consStr+",";
				}
				consStr=consStr+s_VarList.get(i).varName;
			}
			if(s_VarList.get(i).type==20){
				vs.add(s_VarList.get(i).varName);
			}
		}
		
		// An explicit order from addOrder takes precedence; in both branches, names that appear in
		// no constraint are left out.
		if(s_Order.size()>0){
			varStr="";
			for(i=0;i<s_Order.size();i++){
				if(HaveRefferTo(s_Order.get(i)))
				{
					if(!varStr.isEmpty()){
						varStr=varStr+",";
					}
					varStr=varStr+s_Order.get(i);
				}
			}
		}else{
			varStr="";
			int pos=-1;
			int minX=100;
			// sort the variables by the number following their first character
			for(int j=0;j<vs.size();j++){
				// Selection sort by getVarIndex, so [x3, x1, x2] becomes [x1, x2, x3]; the
				// sentinel is 100, so an index of 100 or more never replaces pos and keeps its
				// slot in that pass.
				pos=j;
				for(i=j;i<vs.size();i++){
					int tmpIndex=getVarIndex(vs.get(i));
					if(minX>tmpIndex){
						minX=tmpIndex;
						pos=i;
					}		
				}
				String tp=vs.get(j);
				vs.set(j, vs.get(pos));
				vs.set(pos, tp);
				minX=100;
			}
			for(i=0;i<vs.size();i++){
				if(HaveRefferTo(vs.get(i))){
					if(!varStr.isEmpty()){
						varStr=varStr+",";
					}
					varStr=varStr+vs.get(i);
				}
			}
		}
		
		for(i=0;i<s_EqualList.size();i++){
			if(!equStr.isEmpty()){
				equStr=equStr+",";
			}
			equStr=equStr+s_EqualList.get(i);
		}
		
		for(i=0;i<s_InEqualList.size();i++){
			if(!inequStr.isEmpty()){
				inequStr=inequStr+",";
			}
			inequStr=inequStr+s_InEqualList.get(i);
		}
		
		// With equalities a-b and c this gives Fs:=[a-b,c];.
		String fs="Fs:=["+equStr+"];";
		String gs="Gs:=["+inequStr+"];";
		String fvar="fvar:=["+consStr+"];";
		String ord="ord:=["+varStr+"];";
		
		
		FileWriter wFile=new FileWriter("forMaple.qm",false);
		PrintWriter pWriter=new PrintWriter(wFile);
		
		pWriter.println(fs);
		pWriter.println(gs);			
		pWriter.println(fvar);			
		pWriter.println(ord);

		
		pWriter.println(mpTail);
		pWriter.flush();
		pWriter.close();
		wFile.close();
	}
	
	/**
	 * Parses everything after the first character, so x12 gives 12; a tail that is not an integer
	 * gives 0 after printing the stack trace.
	 */
	private static int getVarIndex(String vName){
		int ret=0;
		try{
			 ret=Integer.parseInt(vName.substring(1));
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
	
	public static void OutPutList(){
		int i=0;
		for(i=0;i<s_KeyList.size();i++){
			System.out.println("keys:"+s_KeyList.get(i).keyName+", ");
			s_KeyList.get(i).printVar();
		}
		for(i=0;i<s_VarList.size();i++){
			System.out.println("vars:"+s_VarList.get(i).varName);
			s_VarList.get(i).PrintDetail();
		}		
		System.out.println("equal forms:");
		for(i=0;i<s_EqualList.size();i++){
			System.out.println("\t"+s_EqualList.get(i));
		}
		
		System.out.println("inEequal forms:");
		for(i=0;i<s_InEqualList.size();i++){
			System.out.println("\t"+s_InEqualList.get(i));
		}
	}
	 
	

	
	public static boolean ExistInVarList(String vName){
		int i=0;
		for(i=0;i<s_VarList.size();i++){
			if(vName.equals(s_VarList.get(i).varName))
				return true;
		}
		return false;
	}
	
	
	/**
	 * Takes two forms. name=expr registers a new node carrying the expression text and returns it,
	 * or returns null if the name is already registered. A bare name returns the existing node or
	 * registers a new one. For "a = 3" the name is a and the text is 3.
	 */
	public static VarSetNode getVariableByName(String vStr){
		VarSetNode ret=null;
		
		if(s_VarList==null){
			s_VarList=new ArrayList<VarSetNode>();
		}

		if(vStr.contains("=")){
			int ind=vStr.indexOf('=');
			String vName=vStr.substring(0, ind).trim();
			
			if(!ExistInVarList(vName)){
				ret=new VarSetNode(vName,vStr.substring(ind+1).trim());
				s_VarList.add(ret);
			}
		}else{
			String vName=vStr.trim();
			if(ExistInVarList(vName)){
				for(int i=0;i<s_VarList.size();i++){
					if(s_VarList.get(i).varName.equals(vName)){
						ret=s_VarList.get(i);
						break;
					}
				}
			}else{
				ret=new VarSetNode(vName);
				s_VarList.add(ret);
			}
		}
		return ret;
	}
	
	public static void AddKey(FormElement formElement){
		if(s_KeyList==null)
			s_KeyList=new ArrayList<FormElement>();
		
		s_KeyList.add(formElement);

	}
	

	/**
	 * Replaces every occurrence of each key with its value in parentheses, so a+b with a mapped to
	 * x-1 becomes (x-1)+b; entries apply in map iteration order, so later keys also match text
	 * inserted earlier.
	 */
	public static String translateForm(String formStr,HashMap<String, String> replacements) {
		Set<Map.Entry<String, String>> entries=replacements.entrySet();
		String retStr=formStr;
		for(Map.Entry<String, String> entry:entries){
		
			retStr=retStr.replace(entry.getKey(), "("+entry.getValue()+")");
		}
		return retStr;
	}
	
	public static void resetElement(){
		for(int i=0;i<s_KeyList.size();i++){
			s_KeyList.get(i).updateElement();
		}
	}
	
	/**
	 * Sets the value of the first variable in s_VarList with that name; an unknown name changes
	 * nothing.
	 */
	public static void UpdateKeyList(String kName,double kValue){
		for(int i=0;i<s_VarList.size();i++){
			if(s_VarList.get(i).varName.equals(kName))
			{
				s_VarList.get(i).setValue(kValue);
				break;
			}
		}
	}
	
	/**
	 * Both names are trimmed before comparing; an unknown name yields 0, the same as a stored
	 * zero.
	 */
	public static double getValueByName(String formName){
		for(int i=0;i<s_VarList.size();i++){
			if(s_VarList.get(i).varName.trim().equals(formName.trim())){
				return s_VarList.get(i).getValue();
			}
		}
		
		return 0;
	}

	/**
	 * True only when the variable exists and its type is neither 0 nor -1.
	 */
	public static boolean isVariableNode(String fStr){
		for(int i=0;i<s_VarList.size();i++){
			if(s_VarList.get(i).varName.equals(fStr.trim())){
				if((s_VarList.get(i).type!=0)&&(s_VarList.get(i).type!=-1))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Gives each unset type 1 variable a random start value in [0, 5); variables that are already
	 * set keep their values.
	 */
	public static void InitValues(){
		for(int i=0;i<s_VarList.size();i++){
			VarSetNode node=s_VarList.get(i);
			if(node.type==1){
				if(node.notSet()){
					node.setValue((0+5*Math.random()));
				}
			}
		}
	}
	
	
	public static class FormPoint extends FormElement{
		protected VarSetNode m_varX;
		protected VarSetNode m_varY;
		/**
		 * Shared counter for default names across all points, giving FPoint0, FPoint1 and so on.
		 */
		protected static int m_id=0;

		public FormPoint(String key,String x,String y){
			  InitFormPoint( key, x, y);
			}
		public FormPoint(){
			keyName="FPoint"+(m_id++);
		}
		
		public boolean InitFormPoint(String key,String x,String y){
			keyName=key;
			m_varX=getVariableByName(x);
			m_varY=getVariableByName(y);
			
			// The free type comes from the sum of both variable types: a sum of 1 or 21 gives 20,
			// a sum of 2 gives 10, and 0, 20 or 40 give 30. Any other sum keeps the previous
			// value, which is 0 for a new point.
			int type=m_varX.type+m_varY.type;
			switch(type){
			case 1:
			case 21:
				super.setFreeType(20);
				break;
			case 2:
				super.setFreeType(10);
				break;
			case 0:
			case 20:
			case 40:
				super.setFreeType(30);
				break;
			}
			return true;
		}
			
		/**
		 * Needs createElement first, because it casts the stored element to a DPoint to read the
		 * dragged position.
		 */
		public void updateData(){
			Point2D.Double point=((Element.DPoint)m_CorresElement).getRefferencePoint();
			setPoint(point);	
		}

		@Override
		public  ArrayList<String > getUnknownFactors(){
			return null;
		}
		
		@Override
		public void calculate(){
				
		}
		
		@Override
		public Element createElement() {
				// The drawn point starts at the variables' current values and takes this point's
				// free type.
				Element.DPoint dPoint=new Element.DPoint(new Point2D.Double(m_varX.dValue,m_varY.dValue),Color.blue,this.keyName);
				m_CorresElement=dPoint;
				dPoint.setFreeType(getFreeType());
				return dPoint;
		}
		
		@Override
		public void updateElement(){
			// The point counts as changed when either coordinate variable changed.
			if(m_varX.getChange()||m_varY.getChange()) 
				super.setChange(true);
			else
				super.setChange(false);
			
			if(m_CorresElement!=null){
				((Element.DPoint)m_CorresElement).setDPoint(new Point2D.Double(m_varX.dValue,m_varY.dValue));
			}
		}

		@Override
		public void printVar(){
			System.out.println("\tx="+m_varX.varName+", y="+m_varY.varName);
		}
		
		@Override
		public Element getElement(){
			return m_CorresElement;
		}
		/**
		 * Free type 20 writes one coordinate only: x if its variable has type 1, otherwise y if
		 * that one has type 1. Free type 10 writes both, and any other free type ignores the
		 * position.
		 */
		public void setPoint(Point2D.Double point) {
			if(getFreeType()==20){
				if(m_varX.type==1){
					m_varX.setValue(point.getX());
				}else if(m_varY.type==1){
					m_varY.setValue(point.getY());
				}
			}else if(getFreeType()==10){
				m_varX.setValue(point.getX());
				m_varY.setValue(point.getY());
			}
		}
	}
	
	/**
	 * Stays 0 until set; FormPoint sets 10, 20 or 30.
	 */
	private int freeType=0;

	public void setFreeType(int type){
		freeType=type;
	}
	
	public int getFreeType(){
		return freeType;
	}

	private boolean getChange(){
		return m_Changed;
	}

	public void setChange(boolean f){
		m_Changed=f;
	}

	/**
	 * Every member returns null or does nothing.
	 */
	public static class FormLine extends FormElement{

		@Override
		public ArrayList<String> getUnknownFactors() {
			return null;
		}

		@Override
		public void calculate() {
			
		}

		@Override
		public Element createElement() {
			return null;
		}

		@Override
		public void printVar() {
			
		}

		@Override
		public void updateElement() {
			
		}

		@Override
		public void updateData() {
			
		}

		@Override
		public Element getElement() {
			return null;
		}
		
	}

	/**
	 * Every member returns null or does nothing.
	 */
	public static class FormTriangle extends FormElement{

		@Override
		public ArrayList<String> getUnknownFactors() {
			return null;
		}

		@Override
		public void calculate() {
			
		}

		@Override
		public Element createElement() {
			return null;
		}

		@Override
		public void printVar() {
			
		}

		@Override
		public void updateElement() {
			
		}

		@Override
		public void updateData() {
			
		}

		@Override
		public Element getElement() {
			return null;
		}
		
	}

	/**
	 * Its drawn Segment is built from the endpoints' own drawn points, so createElement must run
	 * on both endpoints before it runs here.
	 */
	public static class FormSegment extends FormElement{
		protected FormElement.FormPoint m_pStart;
		protected FormElement.FormPoint m_pEnd;	
		
		public FormSegment(FormElement.FormPoint start, FormElement.FormPoint end){
			m_pStart=start;
			m_pEnd=end;
		}
		
		@Override
		public void calculate(){
			
		}

		@Override
		public Element createElement() {
			Element.Segment s=new Element.Segment((Element.DPoint)m_pStart.getElement(),
					(Element.DPoint)m_pEnd.getElement(),Color.blue);
			m_CorresElement=s;
			return s;
		}

		@Override
		public ArrayList<String> getUnknownFactors() {
			
			return null;
		}

		@Override
		public void printVar() {
			System.out.println("Segment "+keyName+":");
			m_pStart.printVar();
			m_pEnd.printVar();
		}

		/**
		 * Pushes the segment's two control points back into the endpoints, each filtered by that
		 * point's free type.
		 */
		@Override
		public void updateData() {
			Element.Segment s=(Element.Segment)m_CorresElement;
			m_pStart.setPoint(s.getCtrlStart());
			m_pEnd.setPoint(s.getCtrlEnd());
			
		}

		/**
		 * Does nothing until createElement has run; after that it refreshes both endpoints and
		 * rebinds the segment to their drawn points.
		 */
		@Override
		public void updateElement() {
			if(m_CorresElement !=null){
				m_pStart.updateElement();
				m_pEnd.updateElement();
				((Element.Segment)m_CorresElement).setSegment((Element.DPoint)m_pStart.getElement(), (Element.DPoint)m_pEnd.getElement());
			}
		}

		@Override
		public Element getElement() {
			
			return m_CorresElement;
		}
		
		public void setKeyName(String kName){
			keyName=kName;
		}
	}

	/**
	 * These two start as null and are created on first use by getVariableByName and AddKey; the
	 * lists below start empty.
	 */
	public static  ArrayList<VarSetNode> s_VarList;
	public static  ArrayList<FormElement> s_KeyList;
	
	/**
	 * Explicit variable order for ResultToMapleFile; duplicate names are kept.
	 */
	public static  ArrayList<String> s_Order=new ArrayList<String>();
	public static  ArrayList<String> s_EqualList=new ArrayList<String>();
	public static  ArrayList<String> s_InEqualList=new ArrayList<String>();
	public static  ArrayList<String> s_SpecInEqualList=new ArrayList<String>();
	public static  ArrayList<String> s_ResultList=new ArrayList<String>();
	
	public Element m_CorresElement=null;
	public  String keyName=null;
	
	public static void addOrder(String name){
		s_Order.add(name);
	}
	/**
	 * Clears only the constraint strings; variables, elements and the order stay.
	 */
	public  static void ClearConstrainList(){
			s_EqualList.clear();
			s_InEqualList.clear();
	}
}
