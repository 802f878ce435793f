/*
 * Holds an optional question and answer pair bound from XML elements by Simple XML.
 */
package com.valrenex.artzuid.api.model.sculpture;

import org.simpleframework.xml.Element;

public class Education {
	
	@Element(name = "question", required = false)
	String question;
	
	@Element(name = "answer", required = false)
	String answer;
	
	public String getQuestion()
    {
		// Normalizes in place: null becomes "" and whitespace is trimmed, so later reads return
		// the stored cleaned value.
		this.question = question != null ? question.trim() : "";
        return this.question;
    }

    public void setQuestion(String question)
    {
        this.question = question;
    }
    
    public String getAnswer()
    {
    	this.answer = answer != null ? answer.trim() : "";
        return this.answer;
    }

    public void setAnswer(String answer)
    {
        this.answer = answer;
    }
}
