/*
 * Maps an XML config root to an agenda and its globals through Simple XML annotations; strict =
 * false lets the parser skip elements in the document that no field names.
 */
package com.valrenex.artzuid.api.model.agenda;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "config", strict = false)
public class AgendaConfig {

    @Element(name = "agenda")
    Agenda agenda;

    @Element(name = "globals")
    AgendaGlobals agendaGlobals;

    public AgendaGlobals getAgendaGlobals() {
        return agendaGlobals;
    }

    public void setGlobals(AgendaGlobals globals) {
        this.agendaGlobals = globals;
    }

    public Agenda getAgenda() {
        return agenda;
    }

    public void setAgenda(Agenda agenda) {
        this.agenda = agenda;
    }
}
