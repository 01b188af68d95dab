-- Start data of the mode "external" (Spring profile "external", run after db/data-*.sql): the directory
-- server of that mode serves the contact search (type "ldap", the bean ldapSearchProvider; by name only).
UPDATE Setting SET VALUE = 'ldap' WHERE NAME = 'contactSearchProviderType';
